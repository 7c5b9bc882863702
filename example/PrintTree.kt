// Does the host's part: parses a Markdown file, prints each node with its colour.
import andel.text.Text
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.plugins.markdown.frontend.language.FleetMarkdownParser
import fleet.plugins.markdown.frontend.language.markdownNodeHighlighter
import fleet.util.CancellationToken
import java.io.File

fun main(args: Array<String>) {
  val ast = FleetMarkdownParser.parse(Text(File(args[0]).readText()), null, CancellationToken.NonCancellable)
  printNode(ast.root(), "")
}

private fun printNode(node: SyntaxNode, indent: String) {
  val text = node.text.toString().replace("\n", "\\n")
  println("$indent${node.type} \"$text\" ${markdownNodeHighlighter(node)}")
  node.children().forEach { printNode(it, "$indent  ") }
}

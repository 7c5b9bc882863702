// Does the host's part: parses a Markdown file, prints each node with its colour and bracket closing.
import andel.text.Text
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.plugins.markdown.frontend.language.FleetMarkdownParser
import fleet.plugins.markdown.frontend.language.markdownBraceAspects
import fleet.plugins.markdown.frontend.language.markdownNodeHighlighter
import fleet.util.CancellationToken
import java.io.File

fun main(args: Array<String>) {
  // Reads the whole file named by the first argument, which must be present, and parses it with a
  // token that never cancels.
  val ast = FleetMarkdownParser.parse(Text(File(args[0]).readText()), null, CancellationToken.NonCancellable)
  printNode(ast.root(), "")
}

private fun printNode(node: SyntaxNode, indent: String) {
  // Only opening (non-right) brace aspects are looked up, so closing advice is printed just for
  // node types that open a pair.
  val aspect = markdownBraceAspects.find { !it.isRight && it.nodeType == node.type }
  val closing = aspect?.let { " closing=" + it.shouldSuggestClosing(node) } ?: ""
  // Newlines are escaped so that each node, even a multi-line block, prints on one line.
  val text = node.text.toString().replace("\n", "\\n")
  // An uncoloured node, such as a paragraph (see the test), prints its colour as null.
  println("$indent${node.type} \"$text\" ${markdownNodeHighlighter(node)}$closing")
  // Depth-first, two spaces per level; asking for children here is what runs each lazy inline
  // parse.
  node.children().forEach { printNode(it, "$indent  ") }
}

/*
 * Wraps a parsed Markdown tree as the host's AST; adjust ignores the old text and the edit and
 * fully reparses newText without cancellation.
 */
package fleet.plugins.markdown.frontend.language

import andel.operation.Operation
import andel.text.Text
import fleet.ast.AST
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.util.CancellationToken
import org.intellij.markdown.IElementType

class MarkdownAst(private val root: MarkdownAstNode) : AST<IElementType> {
  override fun root(): SyntaxNode = MarkdownSyntaxNode(root)

  fun adjust(oldText: Text, newText: Text, edit: Operation): AST<IElementType> {
    return FleetMarkdownParser.parse(newText, null, CancellationToken.NonCancellable)
  }
}

/*
 * Builds, on each call, new wrappers for every child of the parser node, sharing the file text and
 * offset shift, with owner as their parent.
 */
package fleet.plugins.markdown.frontend.language

import org.intellij.markdown.ast.ASTNode

internal class ChildNodesSupplier(
  private val node: ASTNode,
  private val fileText: CharSequence,
  private val offsetShift: Int,
  private val owner: MarkdownDefaultCompositeNode
) : () -> List<MarkdownAstNode> {
  override fun invoke(): List<MarkdownAstNode> {
    return node.children.map {
      MarkdownAstNode.create(it, fileText, offsetShift, owner)
    }
  }
}

/*
 * Gives one view over parser nodes: type, text, offsets, parent and children.
 */
package fleet.plugins.markdown.frontend.language

import org.intellij.markdown.IElementType
import org.intellij.markdown.ast.ASTNode

sealed interface MarkdownAstNode {
  val type: IElementType
  val text: CharSequence
  val startOffset: Int
  val endOffset: Int
  fun parent() : MarkdownAstNode?
  fun children() : List<MarkdownAstNode>

  companion object {
    // A childless node becomes a lazy composite when isInlineHolder is true for its type, else a
    // leaf; any node with children becomes a default composite.
    internal fun create(node: ASTNode, fileText: CharSequence, offsetShift: Int, parent: MarkdownCompositeAstNode?): MarkdownAstNode {
      if (node.children.isEmpty()) {
        if (isInlineHolder(node.type)) {
          return MarkdownLazyCompositeNode(node, fileText, offsetShift, parent)
        } else {
          return MarkdownLeafAstNode(node, fileText, offsetShift, parent)
        }
      }
      return MarkdownDefaultCompositeNode(node, fileText, offsetShift, parent)
    }
  }
}

/*
 * Adapts MarkdownAstNode to the host's SyntaxNode. Every access wraps nodes in new, non-data
 * objects, so wrappers should be compared through node, type or text, never by identity.
 */
package fleet.plugins.markdown.frontend.language

import fleet.com.jetbrains.lang.syntax.SyntaxNode

/** The view of a [MarkdownAstNode] that the host walks. */
class MarkdownSyntaxNode(val node: MarkdownAstNode) : SyntaxNode {
  override val type: Any get() = node.type
  override val text: CharSequence get() = node.text
  override fun parent(): SyntaxNode? = node.parent()?.let(::MarkdownSyntaxNode)
  override fun children(): List<SyntaxNode> = node.children().map(::MarkdownSyntaxNode)

  override fun nextSibling(): SyntaxNode? {
    val siblings = node.parent()?.children() ?: return null
    // Finds this node in its parent's children by equality and wraps the next one; a last child
    // gives null, as getOrNull returns null past the end.
    return siblings.getOrNull(siblings.indexOf(node) + 1)?.let(::MarkdownSyntaxNode)
  }
}

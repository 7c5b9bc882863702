/*
 * Wraps the markdown library's ASTNode tree as MarkdownAstNode objects with document offsets,
 * parent links and children built once, on first request. Composite nodes delegate type, text,
 * offsets and parent to a leaf built from the same arguments, and override only children. Default
 * composites take their children from ChildNodesSupplier, while lazy composites run an inline
 * parse over their own text. Every child receives `this` as its parent, so parent links stay
 * inside one tree.
 */
package fleet.plugins.markdown.frontend.language

import org.intellij.markdown.IElementType
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.parser.MarkdownParser

/**
 * Membership is decided only by the library's INLINE_CONTENT_TYPES set.
 */
internal fun isInlineHolder(type: IElementType): Boolean = type in MarkdownParser.INLINE_CONTENT_TYPES

/** [node]'s offsets point into [fileText]; [offsetShift] turns them into document offsets. */
internal class MarkdownLeafAstNode(node: ASTNode, fileText: CharSequence, offsetShift: Int, private val parent: MarkdownCompositeAstNode?) :
  MarkdownAstNode {
  override val type: IElementType = node.type
  override val text: CharSequence = fileText.subSequence(node.startOffset, node.endOffset)
  /**
   * Text and offsets are fixed at construction. Example: the paragraph "x *y*" starts at 5 in "#
   * A\n\nx *y*". Its EMPH child spans 2..5 in the paragraph text and gets shift 5, giving document
   * offsets 7..10.
   */
  override val startOffset: Int = node.startOffset + offsetShift
  override val endOffset: Int = node.endOffset + offsetShift
  override fun parent(): MarkdownAstNode? = parent
  override fun children(): List<MarkdownAstNode> = emptyList()
}

/**
 * The delegated leaf's children() is always empty, which is why both subclasses override
 * children().
 */
sealed class MarkdownCompositeAstNode(node: ASTNode, fileText: CharSequence, offsetShift: Int, parent: MarkdownCompositeAstNode?) :
  MarkdownAstNode by MarkdownLeafAstNode(node, fileText, offsetShift, parent)

internal class MarkdownDefaultCompositeNode(node: ASTNode, fileText: CharSequence, offsetShift: Int, parent: MarkdownCompositeAstNode?) :
  MarkdownCompositeAstNode(node, fileText, offsetShift, parent) {
  /**
   * Built on first call; after that the same list instance is returned, which sibling lookup by
   * indexOf depends on.
   */
  private val children by lazy(ChildNodesSupplier(node, fileText, offsetShift, this))
  override fun children(): List<MarkdownAstNode> = children
}

/** An inline holder left childless by the block parse: its children are its own text's inline parse. */
internal class MarkdownLazyCompositeNode(node: ASTNode, fileText: CharSequence, offsetShift: Int, parent: MarkdownCompositeAstNode?) :
  MarkdownCompositeAstNode(node, fileText, offsetShift, parent) {
  private val children by lazy {
    // The holder's own text is the parse input, so inline offsets count from 0 at the holder's
    // start. Passing startOffset as the shift maps them back to document offsets.
    val ownText = text
    // Only the children of the parsed inline root are kept; the root itself is dropped, and this
    // node stands in its place.
    FleetMarkdownParser.inlineParser.parseInline(type, ownText, 0, ownText.length).children.map {
      MarkdownAstNode.create(it, ownText, startOffset, this)
    }
  }
  override fun children(): List<MarkdownAstNode> = children
}

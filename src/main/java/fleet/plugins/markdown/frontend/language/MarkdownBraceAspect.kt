/*
 * Supplies bracket pairing for Markdown square brackets, parentheses and angle brackets. Each pair
 * yields a left and a right aspect whose node types and symbols mirror each other. Each aspect
 * decides from the following sibling whether to offer an automatic closing symbol.
 */
package fleet.plugins.markdown.frontend.language

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.SimpleBraceNodeAspect
import noria.model.components.editor.SuggestClosing
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes

/**
 * Fleet frontend aspect for the Markdown language
 */
abstract class MarkdownBraceAspect(
  val isRight: Boolean,
  override val nodeType: IElementType,
  override val pairedNodeType: IElementType,
  val symbol: String,
  val pairedSymbol: String,
) : SimpleBraceNodeAspect {

  /**
   * Closing is offered only before whitespace, a line end, a closing ), ] or >, or when nothing
   * follows; for example, typing [ directly before a TEXT token yields None.
   */
  fun shouldSuggestClosing(syntaxNode: SyntaxNode): SuggestClosing =
    when (syntaxNode.nextSibling()?.type as? IElementType) {
      MarkdownTokenTypes.WHITE_SPACE,
      MarkdownTokenTypes.EOL,
      MarkdownTokenTypes.RPAREN,
      MarkdownTokenTypes.RBRACKET,
      MarkdownTokenTypes.GT,
      null,
        -> SuggestClosing.Visible(symbol, pairedSymbol)
      else -> SuggestClosing.None
    }
}

/**
 * The right aspect swaps both the node types and the symbols, so its symbol is the closing one and
 * its paired symbol the opening one.
 */
private fun braceAspects(left: IElementType, right: IElementType, open: String, close: String) = listOf(
  object : MarkdownBraceAspect(false, left, right, open, close) {},
  object : MarkdownBraceAspect(true, right, left, close, open) {},
)

/** A left and a right aspect for each bracket pair; the host takes this list. */
val markdownBraceAspects: List<MarkdownBraceAspect> =
  braceAspects(MarkdownTokenTypes.LBRACKET, MarkdownTokenTypes.RBRACKET, "[", "]") +
    braceAspects(MarkdownTokenTypes.LPAREN, MarkdownTokenTypes.RPAREN, "(", ")") +
    braceAspects(MarkdownTokenTypes.LT, MarkdownTokenTypes.GT, "<", ">")

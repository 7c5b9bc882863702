/*
 * Recognises a definition-list term: a non-blank line, begun outside any paragraph, whose next
 * line starts with ": ". createMarkerBlocks emits the rest of the line as one TEXT token and opens
 * a TermMarkerBlock. That block watches only line ends and closes as TERM at the first one, so a
 * term never spans more than one line. In "Term\n: its definition" the term is "Term".
 */
package fleet.plugins.markdown.frontend.language.flavour

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import org.intellij.markdown.parser.markerblocks.MarkerBlockImpl
import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider
import org.intellij.markdown.parser.sequentialparsers.SequentialParser

/** A non-blank line directly followed by a line that starts with ": " (its definition) is a [TERM]. */
class DefinitionListMarkerProvider : MarkerBlockProvider<MarkerProcessor.StateInfo> {
  override fun createMarkerBlocks(
    pos: LookaheadText.Position,
    productionHolder: ProductionHolder,
    stateInfo: MarkerProcessor.StateInfo
  ): List<MarkerBlock> {
    // An open paragraph blocks a term, and interruptsParagraph is false, so a line that continues
    // paragraph text is never a term.
    if (stateInfo.paragraphBlock != null
        || !MarkerBlockProvider.isStartOfLineWithConstraints(pos, stateInfo.currentConstraints)
        || pos.currentLineFromPosition.isBlank()
        || pos.nextLine?.startsWith(": ") != true) {
      return emptyList()
    }
    // The whole rest of the line, up to the next line or end of text, becomes a single TEXT token.
    productionHolder.addProduction(listOf(SequentialParser.Node(pos.offset..pos.nextLineOrEofOffset, MarkdownTokenTypes.TEXT)))
    return listOf(TermMarkerBlock(stateInfo.currentConstraints, productionHolder.mark()))
  }

  override fun interruptsParagraph(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean = false

  private class TermMarkerBlock(constraints: MarkdownConstraints, marker: ProductionHolder.Marker) :
    MarkerBlockImpl(constraints, marker) {
    /**
     * No nested blocks are opened inside a term.
     */
    override fun allowsSubBlocks(): Boolean = false
    override fun isInterestingOffset(pos: LookaheadText.Position): Boolean = pos.offsetInCurrentLine == -1
    override fun calcNextInterestingOffset(pos: LookaheadText.Position): Int = pos.nextLineOrEofOffset
    override fun getDefaultAction(): MarkerBlock.ClosingAction = MarkerBlock.ClosingAction.DONE
    override fun getDefaultNodeType(): IElementType = TERM

    // Only the end of the term's line is of interest: the term ends there.
    override fun doProcessToken(pos: LookaheadText.Position, currentConstraints: MarkdownConstraints) =
      MarkerBlock.ProcessingResult.DEFAULT
  }

  companion object {
    val TERM: IElementType = MarkdownElementType("TERM")
  }
}

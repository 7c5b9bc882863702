/*
 * Sets the parser flavour used by FleetMarkdownParser: GitHub-flavoured Markdown whose marker
 * processor adds a definition-term provider and splits task-list items into bullet and check-box
 * tokens. The descriptor only swaps the processor factory, so each parse gets its own
 * DefinitionListMarkerProcessor.
 */
package fleet.plugins.markdown.frontend.language.flavour

import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.commonmark.CommonMarkMarkerProcessor
import org.intellij.markdown.flavours.gfm.GFMConstraints
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.flavours.gfm.alert.GitHubAlertMarkerProvider
import org.intellij.markdown.flavours.gfm.table.GitHubTableMarkerProvider
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.MarkerProcessorFactory
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.constraints.getCharsEaten
import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider
import org.intellij.markdown.parser.sequentialparsers.SequentialParser

/** The GitHub flavour, with definition list terms. */
internal object DefinitionListFlavourDescriptor : GFMFlavourDescriptor() {
  override val markerProcessorFactory = object : MarkerProcessorFactory {
    override fun createMarkerProcessor(productionHolder: ProductionHolder): MarkerProcessor<*> =
      DefinitionListMarkerProcessor(productionHolder)
  }
}

/** The GitHub block providers and [DefinitionListMarkerProvider]. */
private class DefinitionListMarkerProcessor(productionHolder: ProductionHolder) :
  CommonMarkMarkerProcessor(productionHolder, GFMConstraints.BASE) {
  /**
   * Providers are asked in list order. Alerts therefore get a line before the CommonMark blocks,
   * block quotes among them, and the term provider comes after tables, last of all.
   */
  private val providers = listOf(GitHubAlertMarkerProvider()) + super.getMarkerBlockProviders() +
    listOf(GitHubTableMarkerProvider(), DefinitionListMarkerProvider())

  override fun getMarkerBlockProviders(): List<MarkerBlockProvider<StateInfo>> = providers

  // A task list marker is split into its bullet and the CHECK_BOX that starts at "[".
  override fun populateConstraintsTokens(
    pos: LookaheadText.Position,
    constraints: MarkdownConstraints,
    productionHolder: ProductionHolder
  ) {
    // The search for '[' starts at the current position in the line, not at the line's start.
    val box = pos.currentLine.indexOf('[', pos.offsetInCurrentLine)
    // With no GitHub check box or no '[', the library's own token handling applies unchanged.
    if (constraints !is GFMConstraints || !constraints.hasCheckbox() || box < 0) {
      return super.populateConstraintsTokens(pos, constraints, productionHolder)
    }
    val lineStart = pos.offset - pos.offsetInCurrentLine
    val end = minOf(lineStart + constraints.getCharsEaten(pos.currentLine), pos.nextLineOrEofOffset)
    // Ordered list markers end in '.' or ')', so those become LIST_NUMBER; any other marker is a
    // plain bullet.
    val bullet = if (constraints.types.last() in ".)") MarkdownTokenTypes.LIST_NUMBER else MarkdownTokenTypes.LIST_BULLET
    productionHolder.addProduction(listOf(
      SequentialParser.Node(pos.offset..lineStart + box, bullet),
      SequentialParser.Node(lineStart + box..end, GFMTokenTypes.CHECK_BOX)
    ))
  }
}

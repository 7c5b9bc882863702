/*
 * Turns a document Text into a MarkdownAst using the GitHub flavour extended with definition-list
 * terms. The block pass runs at once under the caller's token. Inline content is parsed later, on
 * first walk, by the shared inlineParser.
 */
package fleet.plugins.markdown.frontend.language

import andel.text.Text
import fleet.plugins.markdown.frontend.language.flavour.DefinitionListFlavourDescriptor
import fleet.util.CancellationToken
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.parser.CancellationToken.NonCancellable
import org.intellij.markdown.parser.MarkdownParser

object markdownLanguageId {
  const val name = "markdown"
}

object FleetMarkdownParser {
  /**
   * Shared by every lazy node and never checks a token, so inline parses triggered by a walk
   * cannot be cancelled.
   */
  internal val inlineParser = MarkdownParser(DefinitionListFlavourDescriptor, cancellationToken = NonCancellable)

  /** Inline content is parsed when it is first walked. */
  fun parse(text: Text, previous: Any?, token: CancellationToken): MarkdownAst {
    // A fresh parser per call binds this caller's token, so the block pass stops when the token
    // reports cancellation.
    val parser = MarkdownParser(DefinitionListFlavourDescriptor, cancellationToken = { token.checkCancelled() })
    val root = parser.parse(MarkdownElementTypes.MARKDOWN_FILE, text, parseInlines = false)
    // Shift 0 and no parent: block-pass offsets are already document offsets.
    return MarkdownAst(MarkdownAstNode.create(root, text, 0, null))
  }
}

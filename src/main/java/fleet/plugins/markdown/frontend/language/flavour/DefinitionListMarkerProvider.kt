package fleet.plugins.markdown.frontend.language.flavour

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementType

class DefinitionListMarkerProvider {
  companion object {
    val TERM: IElementType = MarkdownElementType("TERM")
  }
}

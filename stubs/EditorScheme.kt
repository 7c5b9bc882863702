// Stand-in for the editor host's API.
package noria.model.components.editor

data class TextAttributesKey(val name: String, val layer: Int = 0)

class EditorSchemeGenerator(private val languageName: String) {
  private fun key(name: String) = TextAttributesKey("$languageName.$name")
  val text = key("text")
  val keyword = key("keyword")
  val string = key("string")
  val constant = key("constant")
  val field = key("field")
  val unused = key("unused")
  val markupHeading = key("markupHeading")
  val markupBold = key("markupBold")
  val markupItalic = key("markupItalic")
  val markupUrl = key("markupUrl")
}

sealed interface SuggestClosing {
  data class Visible(val symbol: String, val pairedSymbol: String) : SuggestClosing
  data object None : SuggestClosing
}

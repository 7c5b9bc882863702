/*
 * Decides the editor colouring for Markdown syntax nodes. A fixed table maps parser token and
 * element types to text attribute keys of a scheme generated for the Markdown language id.
 * markdownNodeHighlighter first tries context rules based on the parent's type or the node's own
 * text, then falls back to that table. Types missing from both get null.
 */
package fleet.plugins.markdown.frontend.language

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.plugins.markdown.frontend.language.flavour.DefinitionListMarkerProvider
import noria.model.components.editor.EditorSchemeGenerator
import noria.model.components.editor.TextAttributesKey
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

val MarkdownEditorScheme = EditorSchemeGenerator(markdownLanguageId.name)

/**
 * Marker tokens such as header hashes, backticks, emphasis characters, tildes and list bullets all
 * share the keyword key.
 */
private val Keywords = setOf(
  MarkdownTokenTypes.ATX_HEADER,
  MarkdownTokenTypes.SETEXT_1,
  MarkdownTokenTypes.SETEXT_2,
  MarkdownTokenTypes.BACKTICK,
  MarkdownTokenTypes.EMPH,
  GFMTokenTypes.TILDE,
  MarkdownTokenTypes.EXCLAMATION_MARK,
  MarkdownTokenTypes.LIST_BULLET,
  MarkdownTokenTypes.LIST_NUMBER
)

/**
 * All six ATX header levels and both setext levels share the heading key.
 */
private val Headers = setOf(
  MarkdownElementTypes.ATX_1,
  MarkdownElementTypes.ATX_2,
  MarkdownElementTypes.ATX_3,
  MarkdownElementTypes.ATX_4,
  MarkdownElementTypes.ATX_5,
  MarkdownElementTypes.ATX_6,
  MarkdownElementTypes.SETEXT_1,
  MarkdownElementTypes.SETEXT_2
)

/**
 * Built once at load; a later put for the same type would replace an earlier one, so the order of
 * the puts matters only for duplicates.
 */
private val MarkdownColors: Map<IElementType, TextAttributesKey> = buildMap {
  Keywords.forEach {
    put(it, MarkdownEditorScheme.keyword)
  }
  Headers.forEach {
    put(it, MarkdownEditorScheme.markupHeading)
  }
  put(MarkdownTokenTypes.TEXT, MarkdownEditorScheme.text)
  put(DefinitionListMarkerProvider.TERM, MarkdownEditorScheme.markupHeading)
  put(MarkdownTokenTypes.CODE_FENCE_START, MarkdownEditorScheme.keyword)
  put(MarkdownTokenTypes.CODE_FENCE_END, MarkdownEditorScheme.keyword)
  put(MarkdownTokenTypes.CODE_FENCE_CONTENT, MarkdownEditorScheme.string)
  put(MarkdownTokenTypes.CODE_LINE, MarkdownEditorScheme.string)
  put(MarkdownTokenTypes.FENCE_LANG, MarkdownEditorScheme.markupHeading)

  put(MarkdownElementTypes.CODE_SPAN, MarkdownEditorScheme.string)
  put(MarkdownElementTypes.STRONG, MarkdownEditorScheme.markupBold)
  put(MarkdownElementTypes.EMPH, MarkdownEditorScheme.markupItalic)

  put(MarkdownTokenTypes.HORIZONTAL_RULE, MarkdownEditorScheme.keyword)

  put(GFMTokenTypes.TABLE_SEPARATOR, MarkdownEditorScheme.keyword)

  put(MarkdownTokenTypes.BLOCK_QUOTE, MarkdownEditorScheme.keyword)
  put(MarkdownElementTypes.BLOCK_QUOTE, MarkdownEditorScheme.string)

  // The table colours whitespace as keyword; markdownNodeHighlighter overrides this inside link
  // definitions.
  put(MarkdownTokenTypes.WHITE_SPACE, MarkdownEditorScheme.keyword)

  put(MarkdownTokenTypes.LINK_TITLE, MarkdownEditorScheme.string)
  put(MarkdownElementTypes.LINK_TITLE, MarkdownEditorScheme.string)
  put(MarkdownElementTypes.LINK_LABEL, MarkdownEditorScheme.markupUrl)

  put(MarkdownElementTypes.INLINE_LINK, MarkdownEditorScheme.string)
  put(MarkdownElementTypes.LINK_TEXT, MarkdownEditorScheme.markupUrl)

  put(MarkdownTokenTypes.AUTOLINK, MarkdownEditorScheme.markupUrl)
  put(MarkdownTokenTypes.EMAIL_AUTOLINK, MarkdownEditorScheme.markupUrl)
  put(GFMTokenTypes.GFM_AUTOLINK, MarkdownEditorScheme.markupUrl)

  put(MarkdownElementTypes.LINK_DESTINATION, MarkdownEditorScheme.markupUrl)

  put(MarkdownElementTypes.HTML_BLOCK, MarkdownEditorScheme.string)
  put(MarkdownTokenTypes.HTML_TAG, MarkdownEditorScheme.string)

  put(GFMTokenTypes.CHECK_BOX, MarkdownEditorScheme.constant)
}

fun markdownNodeHighlighter(node: SyntaxNode): TextAttributesKey? {
  // Nodes whose type is not a Markdown IElementType get no highlighting.
  val type = (node.type as? IElementType) ?: return null
  val parent = node.parent()?.type as? IElementType
  // Branches are tried top to bottom and the first match wins; parent is null at the root, so the
  // parent-based rules then fall through to the table.
  return when {
    type == MarkdownTokenTypes.TEXT && parent == GFMElementTypes.STRIKETHROUGH -> {
      MarkdownEditorScheme.unused
    }
    type == MarkdownTokenTypes.WHITE_SPACE && parent == MarkdownElementTypes.LINK_DEFINITION -> {
      MarkdownEditorScheme.text
    }
    type == MarkdownElementTypes.LINK_TEXT && parent == MarkdownElementTypes.FULL_REFERENCE_LINK -> {
      MarkdownEditorScheme.field
    }
    // Given the line [//]: # (note), the label [//] gets a keyword key copied one layer above the
    // url layer, the lone # destination gets field, and the title (note) gets unused.
    type == MarkdownElementTypes.LINK_LABEL && node.text.toString() == "[//]" -> {
      MarkdownEditorScheme.keyword.copy(layer = MarkdownEditorScheme.markupUrl.layer + 1)
    }
    type == MarkdownElementTypes.LINK_DESTINATION && parent == MarkdownElementTypes.LINK_DEFINITION
            && node.text.length == 1 && node.text[0] == '#' -> {
      MarkdownEditorScheme.field
    }
    type == MarkdownElementTypes.LINK_TITLE && parent == MarkdownElementTypes.LINK_DEFINITION -> {
      val text: String? = node.parent()?.text?.toString()
      // The whole definition's text is tested, not the title's, so only definitions that open with
      // exactly [//]: # ( are dimmed; others keep the table's string key.
      if (text != null && text.startsWith("[//]: # (")) {
        MarkdownEditorScheme.unused
      } else MarkdownColors[type]
    }
    else -> MarkdownColors[type]
  }
}

/*
 * Tests the Markdown frontend through its entry points: tree shape and offsets from parse, adjust,
 * the highlighter's colour keys, definition terms and check boxes, and bracket-closing advice. The
 * helpers parse a string with a non-cancellable token and flatten the tree depth-first, which
 * forces every lazy inline parse. colour takes the first node of a type, so that type must occur
 * in the input.
 */
import andel.operation.Operation
import andel.text.Text
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.plugins.markdown.frontend.language.*
import fleet.plugins.markdown.frontend.language.flavour.DefinitionListMarkerProvider.Companion.TERM
import fleet.util.CancellationToken
import noria.model.components.editor.SuggestClosing
import org.intellij.markdown.MarkdownElementTypes as Element
import org.intellij.markdown.MarkdownTokenTypes as Token
import org.intellij.markdown.flavours.gfm.GFMTokenTypes.CHECK_BOX
import kotlin.test.*

class MarkdownFrontendTest {
  private val scheme = MarkdownEditorScheme

  private fun parse(md: String) = FleetMarkdownParser.parse(Text(md), null, CancellationToken.NonCancellable)

  private fun SyntaxNode.all(): List<SyntaxNode> = listOf(this) + children().flatMap { it.all() }

  private fun nodes(md: String, type: Any) = parse(md).root().all().filter { it.type == type }

  private fun colour(md: String, type: Any) = markdownNodeHighlighter(nodes(md, type)[0])

  @Test
  fun `parse gives blocks and lazily parsed inlines with document offsets`() {
    val root = parse("# A\n\nx *y*").root()
    // The children are heading, line end, an unchecked child and the paragraph.
    val (heading, eol, _, paragraph) = root.children()
    assertEquals(listOf(Element.ATX_1, Token.EOL, Element.PARAGRAPH), listOf(heading.type, eol.type, paragraph.type))
    // EMPH is the third inline child of "x *y*". Its document offsets are 7..10 because the
    // paragraph starts at 5 and EMPH sits at 2..5 inside it.
    val emph = paragraph.children()[2] as MarkdownSyntaxNode
    assertEquals(listOf(Element.EMPH, "*y*", 7, 10), listOf(emph.type, emph.text, emph.node.startOffset, emph.node.endOffset))
    assertSame(Element.PARAGRAPH, emph.parent()?.type)
    assertSame(Token.EOL, heading.nextSibling()?.type)
    // The paragraph is the last child, and the root has no parent, so both give null.
    assertNull(paragraph.nextSibling())
    assertNull(root.nextSibling())
  }

  @Test
  fun `adjust parses the new text`() {
    // With an empty Operation, the result still reflects only the new text "a": a single
    // paragraph.
    val adjusted = parse("# A").adjust(Text("# A"), Text("a"), Operation())
    assertEquals(listOf(Element.PARAGRAPH), adjusted.root().children().map { it.type })
  }

  @Test
  fun `highlighter special cases, then the colour map`() {
    // Each triple is the input, the type of the node to colour and the expected key. Definitions
    // labelled "//" colour the label as keyword one layer above markupUrl and the title as unused;
    // other titles are string. A paragraph gets no colour.
    for ((md, type, key) in listOf(
      Triple("~~a~~", Token.TEXT, scheme.unused),
      Triple("[a]: b", Token.WHITE_SPACE, scheme.text),
      Triple("[a][b]\n\n[b]: c", Element.LINK_TEXT, scheme.field),
      Triple("[//]: # (note)", Element.LINK_LABEL, scheme.keyword.copy(layer = scheme.markupUrl.layer + 1)),
      Triple("[a]: #", Element.LINK_DESTINATION, scheme.field),
      Triple("[//]: # (note)", Element.LINK_TITLE, scheme.unused),
      Triple("[a]: # (note)", Element.LINK_TITLE, scheme.string),
      Triple("a", Element.PARAGRAPH, null),
    )) assertEquals(key, colour(md, type), md)
  }

  @Test
  fun `definition terms and task check boxes are parsed and coloured`() {
    val md = "Term\n: its definition\n\n- [ ] todo\n- [x] done"
    // The term text stops before its line end, while each check box keeps its trailing space.
    assertEquals(listOf("Term", "[ ] ", "[x] "), (nodes(md, TERM) + nodes(md, CHECK_BOX)).map { it.text })
    assertEquals(listOf(scheme.markupHeading, scheme.constant), listOf(colour(md, TERM), colour(md, CHECK_BOX)))
  }

  @Test
  fun `closing is suggested before whitespace, a line end, a closer or nothing`() {
    // The opening-bracket aspect is found by its symbol, among non-right aspects only.
    val open = markdownBraceAspects.first { !it.isRight && it.symbol == "[" }
    fun closing(md: String) = open.shouldSuggestClosing(nodes(md, Token.LBRACKET)[0])
    // Whitespace, a line end, a closer such as ")" or the end of text after "[" all give visible
    // closing advice; a letter after it gives none.
    for (md in listOf("a [ b", "a [\nb", "a [)", "a [")) assertEquals(SuggestClosing.Visible("[", "]"), closing(md), md)
    assertEquals(SuggestClosing.None, closing("[x"))
  }
}

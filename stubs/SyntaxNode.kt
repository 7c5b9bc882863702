// Stand-in for the editor host's API.
package fleet.com.jetbrains.lang.syntax

interface SyntaxNode {
  val type: Any
  val text: CharSequence
  fun parent(): SyntaxNode?
  fun nextSibling(): SyntaxNode?
  fun children(): List<SyntaxNode>
}

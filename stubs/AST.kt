// Stand-in for the editor host's API.
package fleet.ast

import fleet.com.jetbrains.lang.syntax.SyntaxNode

interface AST<T> {
  fun root(): SyntaxNode
}

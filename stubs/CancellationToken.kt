// Stand-in for the editor host's API.
package fleet.util

fun interface CancellationToken {
  fun checkCancelled()

  object NonCancellable : CancellationToken {
    override fun checkCancelled() {}
  }
}

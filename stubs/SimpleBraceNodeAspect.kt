// Stand-in for the editor host's API.
package fleet.frontend.lang

interface SimpleBraceNodeAspect {
  val nodeType: Any
  val pairedNodeType: Any
}

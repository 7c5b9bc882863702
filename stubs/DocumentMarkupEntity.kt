// Stand-in for the editor host's API.
package fleet.frontend.document

import com.jetbrains.rhizomedb.EntityType

interface DocumentMarkupEntity {
  val eid: Int

  companion object : EntityType<DocumentMarkupEntity>(DocumentMarkupEntity::class, null)
}

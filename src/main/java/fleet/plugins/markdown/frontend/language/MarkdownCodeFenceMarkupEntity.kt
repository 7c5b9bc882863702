/*
 * Declares a document markup entity that holds only an integer id, so equal ids give equal values;
 * the companion registers its class, constructor and DocumentMarkupEntity.
 */
package fleet.plugins.markdown.frontend.language

import com.jetbrains.rhizomedb.EntityType
import fleet.frontend.document.DocumentMarkupEntity

internal data class MarkdownCodeFenceMarkupEntity(override val eid: Int) : DocumentMarkupEntity {
  companion object : EntityType<MarkdownCodeFenceMarkupEntity>(MarkdownCodeFenceMarkupEntity::class,
                                                               ::MarkdownCodeFenceMarkupEntity,
                                                               DocumentMarkupEntity)
}

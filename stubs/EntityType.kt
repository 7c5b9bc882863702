// Stand-in for the editor host's API.
package com.jetbrains.rhizomedb

import kotlin.reflect.KClass

open class EntityType<E : Any>(entityClass: KClass<E>, factory: ((Int) -> E)?, vararg supertypes: EntityType<*>)

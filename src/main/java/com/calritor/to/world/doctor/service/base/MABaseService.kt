/*
 * Subclasses pass in an API interface class, and getClient, which can be overridden, hands that
 * class to BaseServiceClient.create.
 */
package com.calritor.to.world.doctor.service.base

import com.calritor.to.world.doctor.network.client.base.BaseServiceClient

abstract class MABaseService<T>(val clazz: Class<T>) {
    open fun getClient(): T {
        return BaseServiceClient.create(clazz)
    }
}

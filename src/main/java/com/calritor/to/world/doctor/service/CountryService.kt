/*
 * Single object giving callers a CountryServiceApi client through the inherited getClient.
 */
package com.calritor.to.world.doctor.service

import com.calritor.to.world.doctor.service.base.MABaseService

object CountryService : MABaseService<CountryServiceApi>(CountryServiceApi::class.java)

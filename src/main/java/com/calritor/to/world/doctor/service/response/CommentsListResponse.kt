/*
 * Comments payload; a no-argument construction gives an empty list, though the field itself can
 * still be null.
 */
package com.calritor.to.world.doctor.service.response

import com.calritor.to.world.doctor.model.Comment

data class CommentsListResponse(
    val comments: List<Comment>? = ArrayList()
)

/*
 * Adapter delegate for jobsite header rows. isDelegateForDataType reports that only
 * JobsiteHeaderListItem rows belong to it. onCreateViewHolder inflates their layout and passes the
 * binding and adapter to JobsiteHeaderViewHolder.
 */
package com.elterel.unitedrentals.equipment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListAdapterDelegate
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.JobsiteHeaderListItemBinding

class JobsiteHeaderDelegate : ListAdapterDelegate<JobsiteHeaderListItem>() {

    override fun onCreateViewHolder(
            parent: ViewGroup,
            adapter: ListAdapter<JobsiteHeaderListItem>
    ): ListViewHolder<JobsiteHeaderListItem> {

        // Passing parent with attachToRoot false lets the layout params resolve against parent
        // without adding the view to it.
        val binding = JobsiteHeaderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return JobsiteHeaderViewHolder(binding, adapter)

    }

    override fun isDelegateForDataType(data: ListItem): Boolean {
        return data is JobsiteHeaderListItem
    }
}

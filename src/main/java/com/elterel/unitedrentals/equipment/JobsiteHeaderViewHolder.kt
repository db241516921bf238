/*
 * Shows one jobsite header row: bindData writes the item's name into the binding's jobsiteName
 * view, and the adapter goes to the base class.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.base.list.ListAdapter
import com.elterel.unitedrentals.base.list.ListViewHolder
import com.elterel.unitedrentals.databinding.JobsiteHeaderListItemBinding

class JobsiteHeaderViewHolder(
        private val binding: JobsiteHeaderListItemBinding,
        adapter: ListAdapter<JobsiteHeaderListItem>
) : ListViewHolder<JobsiteHeaderListItem>(binding, adapter) {

    override fun bindData(data: JobsiteHeaderListItem) {
        binding.jobsiteName.text = data.name
    }

}

package com.elterel.unitedrentals.urshared.transactions.data.cache

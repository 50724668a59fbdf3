/*
 * Orders Medal objects by their have count, largest first; compare casts both raw arguments to
 * Medal and delegates to compareHave.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

import com.zenvidor.hongyan.android.common.bean.Medal;

import java.util.Comparator;

class MedalComparator implements Comparator
{
	final UserBean userBean;

	@Override
	public int compare(Object obj, Object obj1)
	{
		return compareHave((Medal)obj, (Medal)obj1);
	}

	// Sorts medals by "have" in descending order
	public int compareHave(Medal medal, Medal medal1)
	{
		// Example: have 3 against have 5 returns 1, so the medal with 5 sorts first.
		if(medal.getHave() < medal1.getHave())
			return 1;
		else if(medal.getHave() > medal1.getHave())
			return -1;
		else
			return 0;
	}

	MedalComparator(UserBean userBean)
	{
		this.userBean = userBean;
	}
}

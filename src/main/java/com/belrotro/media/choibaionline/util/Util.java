package com.belrotro.media.choibaionline.util;

import com.belrotro.media.choibaionline.BemContext;

import java.util.ArrayList;
import java.util.Vector;

public class Util {

	/**
	 * Splits the blind list into -1 separated groups of [min balance, max balance, blinds...]
	 * (a group with a single leading value gets -2 as max and always matches) and returns
	 * the blinds of the first group matching the current balance.
	 */
	public static long[] getListBlind() {
		long values[] = null;
		// Only the first group that matches is used. Values after the last -1 form no group and
		// are never considered. If no group matches, null is returned.
		if(BemContext.instance.blinds != null){
			Vector<ArrayList<Long>> vt = new Vector<ArrayList<Long>>();
			ArrayList<Long> tmp = new ArrayList<Long>();

			// Example: [0, 100000, 1000, 2000, -1, 100001, -1, 5000, 10000, -1] gives
			// [0,100000,1000,2000] and [100001,-2,5000,10000]. A balance of 50000 returns
			// {1000,2000} and 200000 returns {5000,10000}.
			int dem = 0;
			while(dem < BemContext.instance.blinds.size()){
				if(BemContext.instance.blinds.get(dem) != -1){
					tmp.add(BemContext.instance.blinds.get(dem));
					dem++;
				}else{
					// A -1 after a single value does not close the group. It inserts -2 as the
					// max, and the blinds that follow join the same group.
					if(tmp.size() == 1){
						tmp.add(-2L);
						dem++;
					}else{
						vt.add(tmp);
						tmp = new ArrayList<Long>();
						dem++;
					}
				}
			}
			for (int i = 0; i < vt.size(); i++) {
				if(vt.get(i).get(1) == -2){
					values = new long[vt.get(i).size()-2];
					for(int j=2;j< vt.get(i).size();j++){
						values[j-2] = vt.get(i).get(j);
					}
					return values;
					
				}else{
					// Both bounds are inclusive.
					if(BemContext.instance.balance >= vt.get(i).get(0) && BemContext.instance.balance <= vt.get(i).get(1)){
						values = new long[vt.get(i).size()-2];
						for(int j=2;j< vt.get(i).size();j++){
							values[j-2] = vt.get(i).get(j);
						}
						return values;
					}
				}
			}
		}else{
			// Used only when no blind list has been set.
			values = new long[] { 2000l, 5000l, 10000l, 30000l, 50000l, 100000l, 150000l, 200000l };
		}

		return values;
	}

}

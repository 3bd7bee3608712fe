/*
 * Classifies a list of card ids into one of nine result codes and returns the first test in
 * checkChi's order that passes. Card ids encode rank as id / 4 and suit as id % 4. The straight
 * tests raise ids below 4 by 52, so rank 0 acts as rank 13. Several tests sort the list in place,
 * so the caller's list passed to the constructor is reordered.
 */
package com.belrotro.media.choibaionline.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MaubinhChiChecker {
	/**
	 * The result codes returned by checkChi, from 0 for the first test to 8 when no test matches.
	 */
	int BINH_THUNG_PHA_SANH = 0;
	int BINH_TU_QUY = 1;
	int BINH_CU_LU = 2;
	int BINH_THUNG = 3;
	int BINH_SANH = 4;
	int BINH_SAM_CO = 5;
	int BINH_THU = 6;
	int BINH_DOI = 7;
	int BINH_MAU_THAU = 8;
	
	List<Integer> userCardIds;
	
	public MaubinhChiChecker(List<Integer> userCardIds) {
		this.userCardIds = userCardIds;
	}
	
	/**
	 * Test order decides ties. Four cards of one rank also pass isSamCo, but they get BINH_TU_QUY
	 * because that test runs first.
	 */
	public int checkChi(){
		
		if(isThungPhaSanh(userCardIds))
			return BINH_THUNG_PHA_SANH;
		if(isTuQuy(userCardIds))
			return BINH_TU_QUY;
		if(isCuLu(userCardIds))
			return BINH_CU_LU;
		if(isThung(userCardIds))
			return BINH_THUNG;
		if(isSanh(userCardIds))
			return BINH_SANH;
		if(isSamCo(userCardIds))
			return BINH_SAM_CO;
		if(isThu(userCardIds))
			return BINH_THU;
		
		if(isDoi(userCardIds))
			return BINH_DOI;
		
		return BINH_MAU_THAU;
	}
	
	/**
	 * After sorting, each id must be exactly 4 above the previous one, which means the same suit
	 * and the next rank. For example, 5, 9, 13, 17, 21 passes.
	 */
	public boolean isThungPhaSanh(List<Integer> cardIds){
		if (cardIds.size() >= 5) {
			List<Integer> cardIdsNew = new ArrayList<Integer>();
			for (int i = 0; i < cardIds.size(); i++) {
				int tmp = cardIds.get(i);
				if (tmp < 4) {
					tmp = tmp + 52;
				}
				cardIdsNew.add(tmp);
			}
			Collections.sort(cardIdsNew);
			boolean thungphasanh = true;
			int prev = cardIdsNew.get(0);
			for (int i = 1; i < cardIdsNew.size(); i++) {
				int current = cardIdsNew.get(i);
				if ((current - prev != 4)) {
					thungphasanh = false;
					break;
				}
				prev = current;
			}
			return thungphasanh;
		}
		return false;
	}
	
	/**
	 * Sorts in place. Then four equal ranks must fill either the first four or the last four of
	 * the first five ids; any ids past the fifth are ignored.
	 */
	public boolean isTuQuy(List<Integer> cardIds){
		if (cardIds.size() < 5)
			return false;
		Collections.sort(cardIds);
		int cardId1 = cardIds.get(0);
		int cardId2 = cardIds.get(1);
		int cardId3 = cardIds.get(2);
		int cardId4 = cardIds.get(3);
		int cardId5 = cardIds.get(4);
		if (((cardId1 / 4) == (cardId2 / 4)) && (cardId2 / 4 == cardId3 / 4)
				&& (cardId3 / 4 == cardId4 / 4))
			return true;
		if (((cardId2 / 4) == (cardId3 / 4)) && (cardId3 / 4 == cardId4 / 4)
				&& (cardId4 / 4 == cardId5 / 4))
			return true;
		return false;
	}
	
	/**
	 * After sorting, accepts three of one rank plus a pair in either order, such as ranks
	 * 2,2,2,7,7 or 2,2,7,7,7.
	 */
	public boolean isCuLu(List<Integer> cardIds) {
		if (cardIds.size() < 5)
			return false;
		Collections.sort(cardIds);
		int cardId1 = cardIds.get(0);
		int cardId2 = cardIds.get(1);
		int cardId3 = cardIds.get(2);
		int cardId4 = cardIds.get(3);
		int cardId5 = cardIds.get(4);
		if ((cardId1 / 4 == cardId2 / 4) && (cardId2 / 4 == cardId3 / 4)) {
			if ((cardId4 / 4 == cardId5 / 4))
				return true;
		}
		if ((cardId3 / 4 == cardId4 / 4) && (cardId4 / 4 == cardId5 / 4)) {
			if ((cardId1 / 4 == cardId2 / 4))
				return true;
		}

		return false;
	}
	
	/**
	 * Compares the suit (id % 4) of each unsorted neighbour pair; a single mismatch fails.
	 */
	public boolean isThung(List<Integer> cardIds) {
		if (cardIds.size() >= 5) {
			boolean thung = true;
			int prev = cardIds.get(0);
			for (int i = 1; i < cardIds.size(); i++) {
				int current = cardIds.get(i);
				if ((current % 4) != (prev % 4)) {
					thung = false;
					break;
				}
				prev = current;
			}
			return thung;
		}
		return false;
	}

	/**
	 * Each next rank must be exactly one higher, so equal ranks fail. Because ids below 4 are
	 * lifted by 52, rank 0 can only end a run after rank 12.
	 */
	public boolean isSanh(List<Integer> cardIds) {
		if (cardIds.size() >= 5) {
			List<Integer> cardIdsNew = new ArrayList<Integer>();
			for (int i = 0; i < cardIds.size(); i++) {
				int tmp = cardIds.get(i);
				if (tmp < 4) {
					tmp = tmp + 52;
				}
				cardIdsNew.add(tmp);
			}
			Collections.sort(cardIdsNew);
			boolean sanh = true;
			int prev = cardIdsNew.get(0);
			for (int i = 1; i < cardIdsNew.size(); i++) {
				int current = cardIdsNew.get(i);
				if ((current / 4) != (prev / 4) + 1) {
					sanh = false;
					break;
				}
				prev = current;
			}
			return sanh;
		}
		return false;
	}

	/**
	 * Handles only three or five cards. In a sorted run, three equal ranks must fill positions
	 * 0-2, 1-3 or 2-4, so comparing the two ends of each window is enough.
	 */
	public boolean isSamCo(List<Integer> cardIds) {
		Collections.sort(cardIds);
		if (cardIds.size() == 3) {
			int cardId1 = cardIds.get(0);
			int cardId3 = cardIds.get(2);
			if (cardId1 / 4 == cardId3 / 4)
				return true;
		} else if (cardIds.size() == 5) {
			int cardId1 = cardIds.get(0);
			int cardId2 = cardIds.get(1);
			int cardId3 = cardIds.get(2);
			int cardId4 = cardIds.get(3);
			int cardId5 = cardIds.get(4);

			if (cardId1 / 4 == cardId3 / 4)
				return true;
			if (cardId3 / 4 == cardId5 / 4)
				return true;
			if (cardId2 / 4 == cardId4 / 4)
				return true;
		}

		return false;
	}
	
	/**
	 * count1 counts equal-rank neighbours in the first matching group and count2 counts them in
	 * later groups. next flips once a different rank follows a match. Ranks 3,3,5,8,8 give 1 and 1
	 * and pass; a triple gives count1 2 and fails.
	 */
	public boolean isThu(List<Integer> cardIds){
		int i = 0;
		int count1 = 0;
		int count2 = 0;
		Collections.sort(cardIds);
		
		boolean next = false;
		for (i = 0; i < cardIds.size() - 1; i++) {
			int cardIdi = cardIds.get(i);
			int cardIdj = cardIds.get(i + 1);
			if (cardIdi / 4 == cardIdj / 4) {
				if(!next){
					count1++;
				} else 
					count2++;
			} else {
				if(count1 > 0)
					next = true;
			}
		}
		if (count1 == 1 && count2 == 1) {
			return true;
		}
		return false;
		
	}
	
	/**
	 * Uses the same counting as isThu, but only count1 must be 1, so a first pair passes whatever
	 * follows it. For example, ranks 4,4,6,9,11 give count1 1.
	 */
	public boolean isDoi(List<Integer> cardIds){
		int i = 0;
		int count1 = 0;
		int count2 = 0;
		Collections.sort(cardIds);
		
		boolean next = false;
		for (i = 0; i < cardIds.size() - 1; i++) {
			int cardIdi = cardIds.get(i);
			int cardIdj = cardIds.get(i + 1);
			if (cardIdi / 4 == cardIdj / 4) {
				if(!next){
					count1++;
				} else 
					count2++;
			} else {
				if(count1 > 0)
					next = true;
			}
		}
		if (count1 == 1) {
			return true;
		}
		return false;
		
	}
	
}

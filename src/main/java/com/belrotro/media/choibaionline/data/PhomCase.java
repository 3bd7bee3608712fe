/*
 * Splits a hand into phoms and loose cards and scores the loose ones; best searches sets of
 * three-card phoms for the lowest score. calculatePoint removes phom cards from lstCardId, grows
 * each phom with matching loose cards, then sums rank + 1 over the cards left. The constructor
 * runs calculatePoint, so lstCardId and each list in lstPhom are changed in place.
 */
package com.belrotro.media.choibaionline.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhomCase {
	public int point = 0;
	public ArrayList<Integer> lstCardId;
	public ArrayList<ArrayList<Integer>> lstPhom;
	
	public PhomCase(ArrayList<Integer> lstCardId,ArrayList<ArrayList<Integer>> lstPhom)
	{
		this.lstCardId = lstCardId;
		this.lstPhom = lstPhom;
		calculatePoint();
	}
	
	public void calculatePoint()
	{
		// Walks backwards so that removing by index never skips the next element.
		for(int i= lstCardId.size() -1 ; i>=0 ; i--)
		{
			int cardId = lstCardId.get(i);
			if(isListPhomContainCardId(lstPhom, cardId)==true)
				lstCardId.remove(i);
		}
			
		for(ArrayList<Integer> phom: lstPhom)
		{
			// BUOC 1 PHAN PHOM
			Collections.sort(phom);
			// Read after sorting, so these are the lowest and highest ids; equal ranks at the two
			// ends mark a same-rank set, anything else a same-suit run.
			int cardIdFirst = phom.get(0);
			int cardIdLast = phom.get(phom.size() - 1);
			// neu bo bai gom cung so
			if ((cardIdFirst / 4) == (cardIdLast / 4)) {
				int cardNumber = cardIdFirst / 4;
				// them dan vao so nay
				for (int j = lstCardId.size() - 1; j >= 0; j--) {
					int tmpCardNumber = lstCardId.get(j) / 4;
					if (tmpCardNumber == cardNumber) {
						// remove(int) returns the removed Integer, which goes straight into the
						// phom.
						int cardIdOut = lstCardId.remove(j);
						phom.add(cardIdOut);
					}
				}
			} else {
				// nhung bo bai gom cung chat
				// kiem tra 2 dau nhe de lay tiep phom
				if(lstCardId.contains(cardIdFirst - 4) == true && lstCardId.contains(cardIdFirst - 8) == true)
				{
					// Ids 4 and 8 below are the same suit one and two ranks lower, so a first id
					// of 20 pulls in 16 and 12. Each end grows by at most two cards.
					phom.add(cardIdFirst - 4);
					phom.add(cardIdFirst - 8);
					// The (Object) cast selects remove(Object), which drops that value rather than
					// the element at that index.
					lstCardId.remove((Object)(cardIdFirst-4));
					lstCardId.remove((Object)(cardIdFirst-8));
				}
				else if(lstCardId.contains(cardIdFirst - 4) == true)
				{
					phom.add(cardIdFirst - 4);
					lstCardId.remove((Object)(cardIdFirst-4));
				}
				// Grows the run upward in the same way: a last id of 28 takes 32 and 36 when both
				// are loose.
				if(lstCardId.contains(cardIdLast + 4) == true && lstCardId.contains(cardIdLast + 8) == true)
				{
					phom.add(cardIdLast + 4);
					phom.add(cardIdLast + 8);
					lstCardId.remove((Object)(cardIdLast+4));
					lstCardId.remove((Object)(cardIdLast+8));
				}
				else if(lstCardId.contains(cardIdLast + 4) == true)
				{
					phom.add(cardIdLast + 4);
					lstCardId.remove((Object)(cardIdLast+4));
				}
			}
		}
		
		// BUOC 3 tinh point
		point = 0;
		for(Integer cardId: lstCardId)
		{
			// Each loose card counts rank + 1, so ids 0-3 add 1 and ids 48-51 add 13.
			int TL = cardId/4 +1;
			point += TL;
		}
	}
	
	/**
	 * The best grouping of the cards: every set of disjoint three-card phoms is tried and grown with
	 * the loose cards. Caught cards left outside a phom weigh most, then the points.
	 */
	public static PhomCase best(List<Integer> lstId, List<Integer> lstCatched) {
		// Runs are three ids 4 apart. Sets are any three ids of one rank at positions i<j<k, so
		// four cards of one rank yield four triples.
		List<List<Integer>> lstCandidate = new ArrayList<List<Integer>>();
		for (int i = 0; i < lstId.size(); i++) {
			int id = lstId.get(i);
			if (lstId.contains(id + 4) && lstId.contains(id + 8)) {
				lstCandidate.add(Arrays.asList(id, id + 4, id + 8));
			}
			for (int j = i + 1; j < lstId.size(); j++) {
				for (int k = j + 1; k < lstId.size(); k++) {
					if (lstId.get(j) / 4 == id / 4 && lstId.get(k) / 4 == id / 4) {
						lstCandidate.add(Arrays.asList(id, lstId.get(j), lstId.get(k)));
					}
				}
			}
		}
		// One-element arrays let every recursive call update the same best case and score.
		PhomCase[] best = new PhomCase[1];
		// Starting at MAX_VALUE makes the first scored case, the one with no phoms, the initial
		// best.
		int[] bestScore = new int[] { Integer.MAX_VALUE };
		searchCase(lstId, lstCatched, lstCandidate, 0, new ArrayList<List<Integer>>(), best, bestScore);
		return best[0];
	}

	/**
	 * Scores the current chosen set, then tries each later candidate that shares no card with the
	 * chosen ones. Recursing from i + 1 visits each combination once.
	 */
	private static void searchCase(List<Integer> lstId, List<Integer> lstCatched, List<List<Integer>> lstCandidate, int from,
			List<List<Integer>> lstChosen, PhomCase[] best, int[] bestScore) {
		ArrayList<ArrayList<Integer>> lstPhom = new ArrayList<ArrayList<Integer>>();
		for (List<Integer> phom : lstChosen) {
			// Copies are needed because calculatePoint adds to each phom and removes from the card
			// list; the Arrays.asList candidates are fixed-size.
			lstPhom.add(new ArrayList<Integer>(phom));
		}
		PhomCase phomCase = new PhomCase(new ArrayList<Integer>(lstId), lstPhom);
		int score = phomCase.point;
		// Each caught card left outside every phom adds 1000, so one loose caught card outweighs
		// any points difference below 1000.
		for (Integer cardId : lstCatched) {
			if (!phomCase.isListPhomContainCardId(phomCase.lstPhom, cardId)) {
				score += 1000;
			}
		}
		// The strict comparison keeps the earliest case found when scores tie.
		if (score < bestScore[0]) {
			bestScore[0] = score;
			best[0] = phomCase;
		}

		for (int i = from; i < lstCandidate.size(); i++) {
			List<Integer> candidate = lstCandidate.get(i);
			boolean free = true;
			for (List<Integer> phom : lstChosen) {
				for (Integer cardId : candidate) {
					if (phom.contains(cardId)) {
						free = false;
					}
				}
			}
			if (free) {
				lstChosen.add(candidate);
				searchCase(lstId, lstCatched, lstCandidate, i + 1, lstChosen, best, bestScore);
				// Backtracks by dropping the candidate just added, which leaves lstChosen as it
				// was for the next i.
				lstChosen.remove(lstChosen.size() - 1);
			}
		}
	}

	public boolean isListPhomContainCardId(ArrayList<ArrayList<Integer>> lstPhom,int cardId)
	{
		for(List<Integer> phom: lstPhom)
		{
			if(phom.contains(cardId))
				return true;
		}
		return false;
	}
}

/*
 * Holds one bonus entry as strings: a value, an id and a bonus history value. Data.Bonus and
 * Datagetuserrequest.Bonus are lists of these, and no numeric parsing is done on them.
 */
package vn.com.selletix.openIDlibs;

public class BonusBalance {
	    String bonusBal_hir;
		String bonusBal,bonusId;

		public String getBonusBal_hir() {
			return bonusBal_hir;
		}

		public void setBonusBal_hir(String bonusBal_hir) {
			this.bonusBal_hir = bonusBal_hir;
		}

		public String getBonusBal() {
			return bonusBal;
		}
		public void setBonusBal(String bonusBal) {
			this.bonusBal = bonusBal;
		}
		public String getBonusId() {
			return bonusId;
		}
		public void setBonusId(String bonusId) {
			this.bonusId = bonusId;
		}
		
}

/*
 * Holds a reward's type and amount; its package-private constructor limits creation to this
 * package.
 */
package auxiliares.evento;

public final class Recompensa {
	public int amount;
	public String type;

	Recompensa(String rewardType, int rewardAmount) {
		this.type = rewardType;
		this.amount = rewardAmount;
	}
}

package auxiliares.evento;

public final class Recompensa {
	public int rewardAmount;
	public String rewardType;

	Recompensa(String rewardType, int rewardAmount) {
		this.rewardType = rewardType;
		this.rewardAmount = rewardAmount;
	}
}

/*
 * Holds one game role: user ID, role name, level, zone ID and name, game-currency balance, party
 * and VIP level. It has getters and setters, plus a toString that prints all eight fields for
 * logging.
 */
package cn.welleno.api;

/**
 * 游戏角色信息
 */
public class UserInfo {

	private String userId;		// 用户ID
	private String nickName;	// 角色名
	private int game_grade;		// 角色等级
	private int zoneId;			// 区服ID
	private String zoneName;	// 区服名称
	/**
	 * An int, so the balance is a whole number of game-currency units.
	 */
	private int balance;		// 游戏币余额
	private String partyName;	// 帮派
	private int vipLevel;		// VIP等级

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getGame_grade() {
		return game_grade;
	}
	public void setGame_grade(int game_grade) {
		this.game_grade = game_grade;
	}
	public int getZoneId() {
		return zoneId;
	}
	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}
	public String getZoneName() {
		return zoneName;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
	public String getPartyName() {
		return partyName;
	}
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	public int getVipLevel() {
		return vipLevel;
	}
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	@Override
	public String toString() {
		// String concatenation writes a null String field as the text null and an int field as its
		// decimal value. For example, a role never given a party prints partyName=null, and one
		// never given a level prints game_grade=0.
		return "UserInfo [userId=" + userId + ", nickName=" + nickName
				+ ", game_grade=" + game_grade + ", zoneId=" + zoneId
				+ ", zoneName=" + zoneName + ", balance=" + balance
				+ ", partyName=" + partyName + ", vipLevel=" + vipLevel + "]";
	}
}

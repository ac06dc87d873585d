// Stand-in for the UC game SDK (a sign-in and billing service SDK that no registry serves): only what GameUCPlatform calls.
package cn.uc.gamesdk.info;

// The stand-in has no use for the game's parameters: it accepts them and keeps none.
public class GameParamInfo {

	public void setCpId(int cp_id) {
	}

	public void setGameId(int game_id) {
	}

	public void setServerId(int server_id) {
	}

	public void setFeatureSwitch(FeatureSwitch feature_switch) {
	}
}

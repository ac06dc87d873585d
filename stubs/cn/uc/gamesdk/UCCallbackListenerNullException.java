// Stand-in for the UC game SDK (a sign-in and billing service SDK that no registry serves): only what GameUCPlatform calls.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}

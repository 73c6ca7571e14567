/*
 * Stand-in for Unity's player (the host engine is not here). UnitySendMessage prints the message
 * that Unity's scripts would receive, one line each.
 */
package com.unity3d.player;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
	}
}

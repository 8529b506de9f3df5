/* Stand-in for the Umeng SDK (not the real SDK): kinds of social service. */
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}

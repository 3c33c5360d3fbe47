// Stand-in for the Fast Android Networking library's request priority (com.androidnetworking.common.Priority).
package com.androidnetworking.common;

public enum Priority {
    HIGH
}

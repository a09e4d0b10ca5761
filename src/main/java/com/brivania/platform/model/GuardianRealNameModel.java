package com.brivania.platform.model;

/**
 * Real-name result; the callbacks that take it are still empty.
 */
public class GuardianRealNameModel {
}

package com.kg.v1.model;

/** A task of the floating task button on the home page, and one of its child tasks. */
public class HomeFloatIndexTaskNode {
    /** A child task; the button shows it as its tag. */
    public static class HomeFloatIndexTaskChildrenNode {
    }
}

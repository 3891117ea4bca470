package com.pelteno.prompt;

public class BubbleTip {
}

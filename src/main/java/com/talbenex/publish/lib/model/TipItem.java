package com.talbenex.publish.lib.model;

public class TipItem {
}

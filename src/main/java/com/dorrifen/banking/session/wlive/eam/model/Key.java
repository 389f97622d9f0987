/*
 * A character-integer pair filled from JSON by the any-setter. For example, {"A": 5} gives first
 * 'A' and second 5.
 */
package com.dorrifen.banking.session.wlive.eam.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import app.core.Pair;

/**
 * (Character, Integer) base class.
 */
public class Key extends Pair<Character, Integer> {

    public Key() {
        // Required for reflection.
    }

    public Key(Character character, Integer integer) {
        super(character, integer);
    }

    @JsonAnySetter
    public void set(String name, Integer value) {
        // Only the first character of the property name is kept, so "AB" stores 'A'.
        setFirst(name.charAt(0));
        setSecond(value);
    }
}

package com.selrodor.live.model.trivia;

/** A trivia question; only counted here (the trivia screen is not in the tree). */
public class Question {
}

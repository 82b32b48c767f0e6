package com.drametro.swift.parent.app;

/**
 * Receives the answer to a question asked asynchronously (for example the pay state asked from
 * {@link HouseKeeper}): reply with the answer, or silence with the error when none came.
 */
public interface IAnswerBox<T> {

    void reply(T answer);

    void silence(Exception exception);
}

// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean;

public class EvaluationEngineException extends Exception {

    public EvaluationEngineException(String message) {
        super(message);
    }
}

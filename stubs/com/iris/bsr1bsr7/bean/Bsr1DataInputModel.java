// Stand-in for the maker's library, written from this project's calls.
package com.iris.bsr1bsr7.bean;

/** Only handed on to the processor; the stand-in reads nothing from it. */
public class Bsr1DataInputModel {
}

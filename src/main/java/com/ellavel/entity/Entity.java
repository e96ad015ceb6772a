package com.ellavel.entity;

import java.io.Serializable;

/**
 * Common type of the rows that the list fragments show and open.
 */
public class Entity implements Serializable {
	private static final long serialVersionUID = 1L;
}

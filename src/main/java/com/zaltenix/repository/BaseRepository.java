/*
 * Abstract repository base declaring no members, so subclasses inherit nothing.
 */
package com.zaltenix.repository;

public abstract class BaseRepository {
}

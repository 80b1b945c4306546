package com.lordevia.ezarchetypelib.db

/** Key-Value interface with functionality for one-time fetch. */
interface PullableKeyValueRepo<Key : Any, Value : Any> : KeyValueRepo<Key, Value>, PullableKeyValue<Key, Value>

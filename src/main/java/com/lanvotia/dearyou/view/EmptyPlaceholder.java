/*
 * Empty class with no members, holding no state or behaviour.
 */
package com.lanvotia.dearyou.view;

class EmptyPlaceholder {}

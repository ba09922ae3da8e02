/*
 * Fills the public fields of a subclass instance from a JSON object by reflection, matching each
 * field name to a JSON key. parseJson walks every public field and picks a branch by the field's
 * declared type. For a collection field, it asks getFieldGenericType for the element class; when
 * that class extends BaseEntity, it creates one instance per array element and recurses into that
 * instance's parseJson. A key absent from the object leaves its field at its current value. An
 * exception on one field is printed, and the loop moves on to the next field.
 */
package com.pelretor.jsonparser;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity {

	/**
	 * Returns the first type argument of a parameterized field type, e.g. String for List<String>.
	 * A raw type yields Boolean.class, which does not extend BaseEntity, so parseJson leaves such
	 * a collection unset.
	 */
	public Class<?> getFieldGenericType(Field field) {
		if (ParameterizedType.class.isAssignableFrom(field.getGenericType().getClass())) {
			ParameterizedType pt = (ParameterizedType) field.getGenericType();			
			return (Class<?>) pt.getActualTypeArguments()[0];
		}
		return Boolean.class;
	}

	public void parseJson(JSONObject _jsonObj) {
		if (_jsonObj == null)
			return;
		// getFields returns only public fields, inherited ones included, so non-public fields are
		// never filled.
		Field[] _mFields = this.getClass().getFields();
		for (Field _item : _mFields) {
			try {
				String _nameField = _item.getName();
				Class<?> _typeField = _item.getType();

				// Field type is Array String
				if (_typeField.isArray()) {
					if (_jsonObj.has(_nameField)) {
						JSONArray _Obj = _jsonObj.getJSONArray(_nameField);
						int length = _Obj.length();

						// The array is always created with String elements and filled with
						// getString, whatever the field's declared component type.
						Object valueField = Array.newInstance(String.class, length);

						for (int i = 0; i < length; i++)
							Array.set(valueField, i, _Obj.getString(i));
						_item.set(this, valueField);
					}
				}

				// Field is a Collection, e.g. ArrayList<ObjectDefine>
				else if (Collection.class.isAssignableFrom(_typeField)) {

					Class<?> objGeneric = getFieldGenericType(_item);
					// ArrayList<ObjectDefine>
					if (BaseEntity.class.isAssignableFrom(objGeneric)) {
						if (_jsonObj.has(_nameField)) {
							JSONArray _jArr = _jsonObj.getJSONArray(_nameField);
							int _length = _jArr.length();
							ArrayList<BaseEntity> baseObj = new ArrayList<BaseEntity>(_length);
							JSONObject i_json = null;
							BaseEntity base;
							for (int i = 0; i < _length; i++) {
								i_json = _jArr.getJSONObject(i);

								try {
									base = (BaseEntity) objGeneric.newInstance();
									base.parseJson(i_json);
									baseObj.add(base);

								} catch (InstantiationException e) {
									e.printStackTrace();
									// On an InstantiationException the partly built list is
									// emptied and the loop stops, but the empty list is still
									// assigned below. An IllegalAccessException from newInstance
									// instead reaches the outer catch, and the field keeps its
									// previous value.
									baseObj.clear();
									break;
								}
							}
							_item.set(this, baseObj);
						}
					}

				}

				// Field type is JSONObject
				else if (_typeField.isAssignableFrom(JSONObject.class)) {
					if (_jsonObj.has(_nameField)) {
						JSONObject _nameFieldObj = _jsonObj.getJSONObject(_nameField);
						_item.set(this, _nameFieldObj);
					}
				}

				// Field type is String
				else if (_typeField.isAssignableFrom(String.class)) {
					if (_jsonObj.has(_nameField)) {
						String _nameFieldObj;
						_nameFieldObj = _jsonObj.getString(_nameField);
						// treat "null" and empty strings as missing values
						if ("null".equals(_nameFieldObj) || _nameFieldObj.equals("")) {
							// For example, {"title":"null"} and {"title":""} both assign null
							// rather than the text.
							_nameFieldObj = null;
						}
						_item.set(this, _nameFieldObj);
					}
				}

				// Field is Boolean
				else if (_typeField.isAssignableFrom(boolean.class)) {
					if (_jsonObj.has(_nameField)) {
						boolean _nameFieldObj = _jsonObj.getBoolean(_nameField);
						_item.set(this, _nameFieldObj);
					}
				}

				// Field is Int
				else if (_typeField.isAssignableFrom(int.class)) {
					if (_jsonObj.has(_nameField)) {
						int _nameFieldObj = _jsonObj.getInt(_nameField);
						_item.set(this, _nameFieldObj);
					}
				}

				// Field is Double
				else if (_typeField.isAssignableFrom(double.class)) {
					if (_jsonObj.has(_nameField)) {
						double _nameFieldObj = _jsonObj.getDouble(_nameField);
						_item.set(this, _nameFieldObj);
					}
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			catch (JSONException e) {
				e.printStackTrace();
			}

		}// end for (Field _item : _mFields)
	}

}// end class BaseEntity
